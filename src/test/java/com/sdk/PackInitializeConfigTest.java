/*
 * Checks PackInitializeConfig's flattened array. Slot 0 is the "InitializeConfig" marker, and the
 * triples after it are compared as an unordered set, so their order never matters. Covers setters
 * overwriting earlier values, reading an array back with trimming, rejecting an incomplete triple,
 * and how useOfficialSDK depends on Platform.GAME_TYPE.
 */
package com.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

import platform.Platform;

public class PackInitializeConfigTest {
    /**
     * GAME_TYPE is static, so a test that changes it would affect later tests without this reset
     * to 1.
     */
    @After
    public void resetGameType() {
        Platform.GAME_TYPE = 1;
    }

    /** The triples of an array, as "name type value" lines. */
    public static Set<String> triples(String[] array) {
        Set<String> set = new HashSet<>();
        // Starts after the marker. {"InitializeConfig", "Agent", "Number", "2"} gives {"Agent
        // Number 2"}. A length other than 1 plus a multiple of 3 throws
        // ArrayIndexOutOfBoundsException, so this helper also checks the array's shape.
        for (int i = 1; i < array.length; i += 3) {
            set.add(array[i] + " " + array[i + 1] + " " + array[i + 2]);
        }
        return set;
    }

    @Test
    public void flagsAndSettersAddTriplesAndTheLastCallWins() {
        // The second setAgent must replace the first; a kept duplicate would show up as a separate
        // "Agent Number 1" entry in the set.
        PackInitializeConfig config = new PackInitializeConfig().setAgent("1").setChannel("80").setAgent("2");
        config.AppWillShowLogo(true);
        config.setExtractPlugin();
        String[] array = config.toArray();
        assertEquals("InitializeConfig", array[0]);
        assertEquals(new HashSet<>(Arrays.asList("Agent Number 2", "Channel Number 80",
                "AppWillShowLogo Boolean true", "HasPluginInSdk Boolean true")), triples(array));
    }

    @Test
    public void addArgsFromArrayReadsToArrayBackTrimmedAndRejectsBrokenTriples() {
        String[] array = new PackInitializeConfig()
                .addArgsFromArray(new String[]{"InitializeConfig", " Agent", "Number ", " 5 "}).toArray();
        // Spaces around every field are trimmed when the array is read.
        assertArrayEquals(new String[]{"InitializeConfig", "Agent", "Number", "5"}, array);
        // Round trip: reading toArray's output again gives the same triples.
        assertEquals(triples(array), triples(new PackInitializeConfig().addArgsFromArray(array).toArray()));
        // Three elements leave an incomplete triple, which must throw instead of being skipped.
        assertThrows(IllegalArgumentException.class,
                () -> new PackInitializeConfig().addArgsFromArray(new String[]{"InitializeConfig", "Agent", "Number"}));
    }

    @Test
    public void useOfficialSDKFollowsGameType() {
        PackInitializeConfig config = new PackInitializeConfig();
        config.useOfficialSDK(true);
        // Types 1 and 2 write flags with different names, and type 2 stores the inverse value.
        assertEquals(Set.of("NPC_SDK Boolean true"), triples(config.toArray()));

        Platform.GAME_TYPE = 2;
        config = new PackInitializeConfig();
        config.useOfficialSDK(true);
        assertEquals(Set.of("AppCustomUI Boolean false"), triples(config.toArray()));

        Platform.GAME_TYPE = 5;
        config = new PackInitializeConfig();
        config.useOfficialSDK(true);
        // Type 5 writes no flag, leaving only the marker.
        assertEquals(1, config.toArray().length);
    }
}
