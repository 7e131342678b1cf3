package com.garrilix.mustaqbalWeb.Adapters.Enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LayoutTypeTest {

    /** The codes are the feed adapters' view types: distinct, not in declaration order, no 5. */
    @Test
    public void codesAreTheirOwnAndSkip5() {
        List<Integer> codes = new ArrayList<>();
        for (LayoutType type : LayoutType.values())
            codes.add(type.getCode());
        assertEquals(Arrays.asList(1, 2, 3, 4, 7, 8, 9, 10, 6, 13, 11, 12), codes);
    }
}
