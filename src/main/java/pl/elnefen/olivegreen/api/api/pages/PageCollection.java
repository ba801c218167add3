/*
 * Holds the pages of one course range for a user and writes them as a JSON array. The constructor
 * records course, user, tree number and the lt/rt bounds, and reads today's day count once. The
 * page list starts empty; callers fill it through setPageCollection or through the live list from
 * getPageCollection. toJSONString serializes the pages in list order.
 */
package pl.elnefen.olivegreen.api.api.pages;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

import pl.elnefen.olivegreen.api.utils.DateUtil;
import pl.elnefen.olivegreen.model.api.Entity;

public class PageCollection extends Entity {

    public final String TAG_IS_DRILL = "IsDrill";
    public final String TAG_IS_REPETITION = "IsRepetition";
    public final String TAG_INTRODUCED_DATE = "IntroducedDate";

    LinkedList<Page> pageCollection;
    int courseId;
    int today;
    int userId;
    int treeNumber;
    int lt;
    int rt;

    public PageCollection(int courseId, int userId, int treeNumber, int lt, int rt) {
        pageCollection = new LinkedList<Page>();
        this.courseId = courseId;
        // Read once, so a collection kept past midnight still reports the day it was created,
        // while each Page compares against the day of its own construction.
        this.today = DateUtil.todayInDays();
        this.userId = userId;
        this.treeNumber = treeNumber;
        this.lt = lt;
        this.rt = rt;
    }

    /**
     * A JSONException from any page stops the loop and goes to the caller; an empty list gives
     * "[]".
     */
    public String toJSONString() throws JSONException {
        JSONArray jArray = new JSONArray();
        for (Page p : pageCollection) {
            jArray.put(p.toJSON());
        }
        return jArray.toString();
    }


    /**
     * Returns the live list, so pages added to it appear in later toJSONString output.
     */
    public LinkedList<Page> getPageCollection() {
        return pageCollection;
    }

    public void setPageCollection(LinkedList<Page> pageCollection) {
        this.pageCollection = pageCollection;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTreeNumber() {
        return treeNumber;
    }

    public void setTreeNumber(int treeNumber) {
        this.treeNumber = treeNumber;
    }

    public int getLt() {
        return lt;
    }

    public void setLt(int lt) {
        this.lt = lt;
    }

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public int getToday() {
        return today;
    }

    /**
     * Changes only this stored value; pages already built keep their own introducedToday result.
     */
    public void setToday(int today) {
        this.today = today;
    }
}
