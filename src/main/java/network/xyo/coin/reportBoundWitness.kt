/*
 * Reports a bound witness through MainApplication's shared panel manager, suspending meanwhile.
 */
package network.xyo.coin

suspend fun reportBoundWitness(){
    MainApplication.xyoPanelManager.reportBoundWitness()
}
