/*
 * Defines a witness whose observer ignores its second argument and builds a new system-info
 * payload from the context; a fresh account is the default.
 */
package network.xyo.client.witness.system.info

import android.os.Build
import androidx.annotation.RequiresApi
import network.xyo.client.XyoWitness
import network.xyo.client.address.XyoAccount

@RequiresApi(Build.VERSION_CODES.M)
class XyoSystemInfoWitness(
        address: XyoAccount = XyoAccount()
): XyoWitness<XyoSystemInfoPayload>(address, { context, _ -> XyoSystemInfoPayload.detect(context) })
