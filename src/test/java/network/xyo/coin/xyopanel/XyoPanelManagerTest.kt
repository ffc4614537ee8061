/*
 * Runs XyoPanelManager under Robolectric against a local archivist that keeps posted blocks per
 * archive. Two reports must arrive as two blocks with the expected schemas and payload values. A
 * witness's second report must carry its first payload hash as its previous hash. A bad archivist
 * path must leave nothing stored. The shared XyoPanelManagerData fields are reset before each
 * test, and Koin is stopped before the class and after every test.
 */
package network.xyo.coin.xyopanel

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import network.xyo.client.ArchivistStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XyoPanelManagerTest {
    companion object {
        /**
         * Clears any global Koin context left from before this class, as tearDown does after each
         * test.
         */
        @JvmStatic @BeforeClass fun stopEarlierKoin() = stopKoin()
    }

    /**
     * JUnit makes a new instance for each test, so every test gets its own started archivist with
     * empty archives; tearDown stops it.
     */
    private val archivist = ArchivistStandIn().start()

    @Before
    fun setUp() {
        // These are global fields that a test may change, as the second one does with latitude, so
        // they are set again before each test.
        XyoPanelManagerData.latitude = 40.0
        XyoPanelManagerData.longitude = -74.0
        XyoPanelManagerData.planType = "basic"
        XyoPanelManagerData.nfcCardId = "card-1"
        XyoPanelManagerData.nfcValidScan = true
    }

    @After
    fun tearDown() {
        stopKoin()
        archivist.stop()
    }

    @Test
    fun reportsAreWitnessedIntoTheArchive() {
        val manager = XyoPanelManager()
        manager.initialize(RuntimeEnvironment.getApplication(), "coin-app", archivist.url)
        runBlocking {
            manager.reportAppStart()
            manager.reportNfcWitness()
        }
        val blocks = archivist.archives["coin-app"]!!
        // One block is stored per report call, in call order.
        assertEquals(2, blocks.size)
        // the panel's own witnesses go with every report, the report's witness is added
        val schemas = blocks[0].getAsJsonArray("payload_schemas").map { it.asString }
        assertTrue(schemas.containsAll(listOf("network.xyo.coin.location.current", "network.xyo.coin.user.current", "network.xyo.system.info", "network.xyo.coin.app.start")))
        val location = blocks[0].getAsJsonArray("_payloads").map { it.asJsonObject }.first { it["schema"].asString == "network.xyo.coin.location.current" }
        // A delta of 0.0 demands an exact match with the latitude set in setUp.
        assertEquals(40.0, location["latitude"].asDouble, 0.0)
        val nfc = blocks[1].getAsJsonArray("_payloads").map { it.asJsonObject }.first { it["schema"].asString == "network.xyo.coin.nfc.scan" }
        assertEquals("card-1", nfc["nfcCardId"].asString)
        // a witness links each payload to the one it made before
        assertTrue(blocks[1].getAsJsonArray("previous_hashes").any { !it.isJsonNull })
    }

    @Test
    fun aWitnessLinksToThePayloadItMadeInTheReportBefore() {
        val manager = XyoPanelManager()
        manager.initialize(RuntimeEnvironment.getApplication(), "coin-app", archivist.url)
        runBlocking {
            manager.reportAppStart()
            XyoPanelManagerData.latitude = 41.0
            manager.reportAppStart()
        }
        val blocks = archivist.archives["coin-app"]!!
        // the location witness comes first: no payload before its first, its first before its second
        assertTrue(blocks[0].getAsJsonArray("previous_hashes")[0].isJsonNull)
        // Index 0 of both lists is the location witness's entry, so the JSON elements must be
        // equal.
        assertEquals(blocks[0].getAsJsonArray("payload_hashes")[0], blocks[1].getAsJsonArray("previous_hashes")[0])
    }

    @Test
    fun anUnreachableArchivistLosesTheReportQuietly() {
        val manager = XyoPanelManager()
        // The appended path makes the posts go to ".../nowhere/archive/coin-app/block". The test
        // passes only if reportVisit returns without throwing and no archive holds a block.
        manager.initialize(RuntimeEnvironment.getApplication(), "coin-app", archivist.url + "/nowhere")
        runBlocking { manager.reportVisit() }
        assertTrue(archivist.archives.isEmpty())
    }
}
