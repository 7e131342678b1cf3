/*
 * Checks the section tables that SectionsController and Section hold: the menu list, the main
 * sections, each parent's subsections, the id range treated as Tayyar, and how a section's URL and
 * colour come out when the section leaves them empty. Every test reads static or enum state only,
 * so no activity or server is involved.
 */
package com.garrilix.mustaqbalWeb.Controllers.SectionManager;

import static com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section.*;
import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class SectionManagerTest {

    @Test
    public void controllerListsMenuMainAndSubsections() {
        // The controller is built with a null argument, which the menu and main-section calls
        // below accept.
        SectionsController controller = new SectionsController(null);
        assertEquals(11, controller.GetMenuSections().size());
        assertEquals(Arrays.asList(LEBANONNEWS, International, JUDGE, SPECIAL), controller.GetMainSections());
        assertEquals(Arrays.asList(TAYYAR_MOUNASIKIAT, TAYYAR_NOUAB, TAYYAR_ALMUSTAQBAL, TAYYAR_AMINAAM, TAYYAR_ALRA2IS),
                SectionsController.GetSubsections(TAYYAR));
        assertEquals(10, SectionsController.GetSubsections(MISCELLANEOUS).size());
        // The cast to ArrayList is needed to stream the result. Ten distinct name resource ids
        // against ten subsections means no two miscellaneous subsections share a label.
        assertEquals("each its own label", 10, ((ArrayList<Section>) SectionsController.GetSubsections(MISCELLANEOUS)).stream().map(Section::getmNameResId).distinct().count());
        // A subsection has no subsections of its own, so a leaf gives an empty list rather than
        // null.
        assertTrue(SectionsController.GetSubsections(TAYYAR_NOUAB).isEmpty());
    }

    @Test
    public void dynamicSectionHasSubsectionsOnlyWithAFilledList() {
        ArrayList children = new ArrayList();
        DynamicSection parent = new DynamicSection(3, "p", "sig", "url", children);
        parent.setHasSubSection(true);
        assertFalse(parent.hasSubSection());
        children.add(new DynamicSection());
        assertTrue("the list is kept, not copied", parent.hasSubSection());
        assertFalse(new DynamicSection(2, "n", "list", "1", 5, (ArrayList) null).hasSubSection());
    }


    @Test
    public void onlyTheTayyarSubsectionIds46To50AreTayyar() {
        for (int id = 46; id <= 50; id++)
            assertTrue(String.valueOf(id), SectionsController.isTayyarSection(id));
        // Covers both edges of the 46 to 50 range (45 and 51), plus zero, a negative id and a
        // small unrelated id.
        for (int id : new int[]{0, -1, 2, 45, 51})
            assertFalse(String.valueOf(id), SectionsController.isTayyarSection(id));
    }

    @Test
    public void anEmptyUrlFallsBackToTheHomeUrlAndAnEmptyColourToTheDefault() {
        // TAYYAR is expected to report the featured-list URL of the first host, while Videos
        // reports a URL on the second host.
        assertEquals("https://news-portal.example/cmsapi/articles.php?key=YOUR_API_KEY&action=list&type=featured&signature=Page:8",
                Section.TAYYAR.getUrl());
        // TAYYAR and Videos share the same default colour, while TAYYAR_ALRA2IS keeps a colour of
        // its own.
        assertEquals("#141513", Section.TAYYAR.getColor());
        assertEquals("#141513", Section.Videos.getColor());
        assertTrue(Section.Videos.getUrl().startsWith("https://daily-paper.example/cmsapi/articles.php?"));
        assertEquals("#10135A", Section.TAYYAR_ALRA2IS.getColor());
    }
}
