/*
 * Groups the image, text and background views used to display one item.
 */
package network.xyo.coin.assets

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

data class CollectedDisplay (var imageView:ImageView, var textView:TextView, var background:RelativeLayout)
