/*
 * Groups Section constants into the lists the app's navigation uses: the side menu, the main
 * sections, the children of a parent section, and a membership test for the TAYYAR children. The
 * list methods build their results from fixed constants on each call. isTayyarSection matches by
 * the numeric ids that the five TAYYAR_ children receive in their constructors.
 */
package com.garrilix.mustaqbalWeb.Controllers.SectionManager;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SectionsController {
    Context mContext;

    public SectionsController(Context context) {
        mContext = context;
    }

    /**
     * Arrays.asList returns a fixed-size list: callers may replace elements, but add or remove
     * throws UnsupportedOperationException. The menu shows entries in this order.
     */
    public List GetMenuSections() {
        return Arrays.asList(Section.FEATURED, Section.LEBANONNEWS, Section.JUDGE, Section.International, Section.SPECIAL, 
                 Section.MISCELLANEOUS, Section.TAYYAR,
                Section.CONTACTUS, Section.PRIVACYPOLICY, Section.Favorites, Section.Settings);
    }
    
    /**
     * Builds a new mutable list on each call, so a caller may reorder or extend it without
     * affecting other callers.
     */
    public ArrayList GetMainSections() {
        ArrayList<Section> mainList = new ArrayList<>();
        mainList.add(Section.LEBANONNEWS);
        mainList.add(Section.International);
        mainList.add(Section.JUDGE);
        mainList.add(Section.SPECIAL);
        return  mainList;
    }
    public static ArrayList GetSubsections(Section section) {
        ArrayList<Section> SubSectionsList = new ArrayList<>();
        
        // Children are listed in the reverse of their declaration order in Section; for example,
        // TAYYAR yields ids 50, 49, 48, 47, 46. Any section without a case, including the children
        // themselves, gets an empty list rather than null.
        switch (section){
            case WEBTV:
                SubSectionsList.add(Section.WEBTV_FEATURED_EPISODES);
                SubSectionsList.add(Section.WEBTV_FEATURED_SHOWS);
                break;
            case TAYYAR:
                SubSectionsList.add(Section.TAYYAR_MOUNASIKIAT);
                SubSectionsList.add(Section.TAYYAR_NOUAB);
                SubSectionsList.add(Section.TAYYAR_ALMUSTAQBAL);
                SubSectionsList.add(Section.TAYYAR_AMINAAM);
                SubSectionsList.add(Section.TAYYAR_ALRA2IS);
                break;
            case MISCELLANEOUS:
                SubSectionsList.add(Section.SOCIETYSITE);
                SubSectionsList.add(Section.FASHION);
                SubSectionsList.add(Section.MISC);
                SubSectionsList.add(Section.SOCIETY);
                SubSectionsList.add(Section.ART);
                SubSectionsList.add(Section.TOURISM);
                SubSectionsList.add(Section.Sports);
                SubSectionsList.add(Section.TECHNOLOGY);
                SubSectionsList.add(Section.CULTURE);
                SubSectionsList.add(Section.ECONOMY);

                break;
            default:
            break;

        }
        
        return  SubSectionsList;
    }



    /**
     * Compares against each child's current getId, so a value changed through Section.setId
     * changes the answer. For example, 47 gives true, while 0, the id of every constant built
     * without one, gives false.
     */
    public static boolean isTayyarSection(int sectionId) {
        ArrayList<Section> TayyarList = new ArrayList<>();
        TayyarList.add(Section.TAYYAR_MOUNASIKIAT);
        TayyarList.add(Section.TAYYAR_NOUAB);
        TayyarList.add(Section.TAYYAR_ALMUSTAQBAL);
        TayyarList.add(Section.TAYYAR_AMINAAM);
        TayyarList.add(Section.TAYYAR_ALRA2IS);
        for (int i = 0; i < TayyarList.size(); i++) {
            if(sectionId==TayyarList.get(i).getId())
                return true;
        }


        return  false;
    }
}
