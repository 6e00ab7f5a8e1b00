/*
 * Checks StringUtils.toCacheKey: a key is 32 lowercase hex digits, the same input always gives the
 * same key, a change of letter case in the input changes the key, and an empty input gives an
 * empty key.
 */
package com.baidu.dutube.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void cacheKeysAreStableAndValidDiskKeys() {
        String key = StringUtils.toCacheKey("http://img.example/Thumb-1.jpg?x=1");
        assertTrue(key.matches("[0-9a-f]{32}"));
        assertEquals(key, StringUtils.toCacheKey("http://img.example/Thumb-1.jpg?x=1"));
        assertNotEquals(key, StringUtils.toCacheKey("http://img.example/thumb-1.jpg?x=1"));
        assertEquals("5d41402abc4b2a76b9719d911017c592", StringUtils.toCacheKey("hello"));
        assertEquals("", StringUtils.toCacheKey(""));
    }
}
