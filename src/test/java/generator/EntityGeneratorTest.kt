/*
 * Runs the generator's main with a temporary output directory and checks that it writes exactly
 * twelve Java files under the greendao package path: the five entities, a Dao for each, DaoMaster
 * and DaoSession.
 */
package generator

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EntityGeneratorTest {

    @Test
    fun writesTheEntityAndDaoSources() {
        val dir = Files.createTempDirectory("java-gen").toFile()
        main(arrayOf(dir.path))
        val out = File(dir, "com/brinevo/gov/log/greendao")
        val entities = listOf("InitInfo", "ExitInfo", "EventInfo", "PageInfo", "PriorityConfig")
        assertEquals(
            (entities + entities.map { it + "Dao" } + listOf("DaoMaster", "DaoSession")).map { "$it.java" }.sorted(),
            out.list()!!.sorted()
        )
        // PriorityConfig maps to the table PRIORITY_CONFIG.
        assertTrue(File(out, "PriorityConfigDao.java").readText().contains("\"PRIORITY_CONFIG\""))
        dir.deleteRecursively()
    }
}
