/*
 * Holds one navigation section built at runtime: an id, a display name, request data (signature,
 * url, action, type id, category limit), optional category and group ids, and a list of child
 * sections of the same type. Each constructor fills a different subset of fields and leaves the
 * rest at the defaults below; the category constructors also set isCategory. Children can nest to
 * any depth. hasSubSection() reads the child list directly rather than the stored flag.
 */
package com.garrilix.mustaqbalWeb.Controllers.SectionManager;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicSection implements Serializable {
    /**
     * These defaults apply to whatever a constructor does not set; for example, the two-argument
     * constructor leaves action at "list" and categoryLimit at -1.
     */
    int id = -1;
    String name = "";
    String signature = "";
    String url="";
    String action="list";
    String typeId="";
    int categoryLimit=-1;
    /**
     * Only setHasSubSection writes this and only isHasSubSection reads it; no constructor sets it,
     * so it stays false even when children are supplied.
     */
    boolean hasSubSection=false;
    String categoryId="";
    String groupId="";
    boolean isCategory=false;
    /**
     * Starts as an empty list; constructors taking a list replace it with the caller's own
     * reference, which may be null.
     */
    ArrayList<DynamicSection> subSection = new ArrayList<>();

    public DynamicSection() {

    }

    public DynamicSection(int id, String name) { //A simple section only holds name and id.
        this.id = id;
        this.name = name;
    }

    public DynamicSection(int id, String name, String categoryId, String groupId) { //Sections belonging to groups have category id and group id.
        this.id = id;
        this.name = name;
        this.categoryId = categoryId;
        this.groupId = groupId;
    }

    public DynamicSection(int id, String name, String action, String typeId, int categoryLimit) { //Category sections.
        this.id = id;
        this.name = name;
        this.action = action;
        this.typeId = typeId;
        this.categoryLimit = categoryLimit;
        this.isCategory=true;
    }
    public DynamicSection(int id, String name, String action, String typeId, int categoryLimit,String url) { //Category sections with their own url.
        this.id = id;
        this.name = name;
        this.action = action;
        this.typeId = typeId;
        this.categoryLimit = categoryLimit;
        this.url=url;
        this.isCategory=true;
    }
    /**
     * The raw ArrayList is stored without a check, so its elements are assumed to be
     * DynamicSection when read through getSubSection.
     */
    public DynamicSection(int id, String name, String action, String typeId, int categoryLimit,ArrayList subSection) { //Category sections with subsections.
        this.id = id;
        this.name = name;
        this.action = action;
        this.typeId = typeId;
        this.categoryLimit = categoryLimit;
        this.isCategory=true;
        this.subSection=subSection;
    }

    public DynamicSection(int id, String name, String signature,String action,String url) {
        this.id = id;
        this.name = name;
        this.signature = signature;
        this.url = url;
        this.action=action;
    }
    /**
     * action keeps its default "list" here, since this constructor takes no action argument.
     */
    public DynamicSection(int id, String name, String signature,String url,ArrayList subSection) {
        this.id = id;
        this.name = name;
        this.signature = signature;
        this.url = url;
        this.subSection=subSection;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public ArrayList<DynamicSection> getSubSection() {
        return subSection;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to it show
     * through this section.
     */
    public void setSubSection(ArrayList<DynamicSection> subSection) {
        this.subSection = subSection;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Derived from the list, not the hasSubSection field: a null or empty list gives false, and
     * one or more children give true.
     */
    public boolean hasSubSection() {
        if(subSection!=null && subSection.size()>0)
        return true;
        else
            return false;
    }

    public void setHasSubSection(boolean hasSubSection) {
        this.hasSubSection = hasSubSection;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Returns the stored flag, which can disagree with hasSubSection(); a section built with three
     * children still returns false here until setHasSubSection(true) is called.
     */
    public boolean isHasSubSection() {
        return hasSubSection;
    }

    public boolean isCategory() {
        return isCategory;
    }

    public void setCategory(boolean category) {
        isCategory = category;
    }

    public int getCategoryLimit() {
        return categoryLimit;
    }

    public void setCategoryLimit(int categoryLimit) {
        this.categoryLimit = categoryLimit;
    }
    @Override
    public String toString() {
        return name;
    }
}
