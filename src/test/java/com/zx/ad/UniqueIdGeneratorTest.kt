/*
 * Matches each UniqueIdGenerator id against a regex: 8 digits, ks plus 8 digits, ks plus 6 UUID
 * characters and 2 digits, and zx or extra before a full lowercase UUID and 2 digits.
 */
package com.zx.ad

import org.junit.Assert.assertTrue
import org.junit.Test

class UniqueIdGeneratorTest {
    @Test
    fun idsHaveTheirFormats() {
        val uuid = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"
        val ids = mapOf(
            UniqueIdGenerator.generateIdForAdGroupId() to "\\d{8}",
            UniqueIdGenerator.generateIdForKS() to "ks\\d{8}",
            UniqueIdGenerator.generateIdWithUUID() to "ks[0-9a-f-]{6}\\d{2}",
            UniqueIdGenerator.generateIdWithUUIDZX() to "zx$uuid\\d{2}",
            UniqueIdGenerator.generateIdWithUUIDExtra() to "extra$uuid\\d{2}",
        )
        // The failure message shows the id next to the format it missed.
        ids.forEach { (id, format) -> assertTrue("$id !~ $format", id.matches(Regex(format))) }
    }
}
