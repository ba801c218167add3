package pl.elnefen.olivegreen.api.api.learn;

import org.json.JSONException;
import org.json.JSONObject;

import pl.elnefen.olivegreen.api.utils.DateUtil;

/**
 * How many repetitions and drills one user has due today in one course.
 */
public class NumberOfRepetitionsAndDrills {

    private static final String TAG_COURSE_ID = "courseId";
    private static final String TAG_USER_ID = "userId";
    private static final String TAG_NUMBER = "number";

    private int courseId;
    private int userId;
    /**
     * Today's day number, fixed at construction so every query argument uses the same day.
     */
    private int today;
    /**
     * Stays 0 until setNumber is called.
     */
    private int number;

    public NumberOfRepetitionsAndDrills(int courseId, int userId) {
        this.courseId = courseId;
        this.userId = userId;
        // Read once here, so a query built just after midnight still uses the day the object was
        // made.
        this.today = DateUtil.todayInDays();
    }

    public int getToday() {
        return today;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * A JSONException is printed and swallowed, as in LearntCourses.
     */
    public String toJSONString() {
        JSONObject obj = new JSONObject();
        // Today is not written. Only the course, the user and the number go out.
        try {
            obj.put(TAG_COURSE_ID, courseId);
            obj.put(TAG_USER_ID, userId);
            obj.put(TAG_NUMBER, number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
