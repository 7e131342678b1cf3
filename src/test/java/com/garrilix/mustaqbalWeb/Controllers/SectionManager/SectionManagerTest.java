package com.garrilix.mustaqbalWeb.Controllers.SectionManager;

import static com.garrilix.mustaqbalWeb.Controllers.SectionManager.Section.*;
import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class SectionManagerTest {

    @Test
    public void controllerListsMenuMainAndSubsections() {
        SectionsController controller = new SectionsController(null);
        assertEquals(11, controller.GetMenuSections().size());
        assertEquals(Arrays.asList(LEBANONNEWS, International, JUDGE, SPECIAL), controller.GetMainSections());
        assertEquals(Arrays.asList(TAYYAR_MOUNASIKIAT, TAYYAR_NOUAB, TAYYAR_ALMUSTAQBAL, TAYYAR_AMINAAM, TAYYAR_ALRA2IS),
                SectionsController.GetSubsections(TAYYAR));
        assertEquals(10, SectionsController.GetSubsections(MISCELLANEOUS).size());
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
}
