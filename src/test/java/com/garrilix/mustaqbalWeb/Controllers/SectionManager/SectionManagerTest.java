package com.garrilix.mustaqbalWeb.Controllers.SectionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SectionManagerTest {

    @Test
    public void onlyTheTayyarSubsectionIds46To50AreTayyar() {
        for (int id = 46; id <= 50; id++)
            assertTrue(String.valueOf(id), SectionsController.isTayyarSection(id));
        for (int id : new int[]{0, -1, 2, 45, 51})
            assertFalse(String.valueOf(id), SectionsController.isTayyarSection(id));
    }

    @Test
    public void anEmptyUrlFallsBackToTheHomeUrlAndAnEmptyColourToTheDefault() {
        assertEquals("https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&type=featured&signature=Page:8",
                Section.TAYYAR.getUrl());
        assertEquals("#141513", Section.TAYYAR.getColor());
        assertEquals("#141513", Section.Videos.getColor());
        assertTrue(Section.Videos.getUrl().startsWith("https://daily-paper.example/cmsapi/articles.php?"));
        assertEquals("#10135A", Section.TAYYAR_ALRA2IS.getColor());
    }
}
