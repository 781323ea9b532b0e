/*
 * Names the result strings the server returns and tests a result against them.
 */
package io.bluemoon.helper;

/**
 * The server's result codes. "1" and "2" are successes ("2": a toggled reaction was taken off);
 * a blocked user gets "devil:" and the date the block ends.
 */
public class RequestDataHelper {

    public static final String SUCCESS = "1";
    public static final String REACT_DELETE = "2";
    public static final String FAIL = "0";
    public static final String ALREADY_REACT = "-1";
    public static final String PARENT_DELETED = "-2";
    public static final String FAIL_LAST_REVISION = "-3";
    public static final String DEVIL_USER = "devil:";

    /**
     * Calling equals on the constants makes a null result false rather than an exception.
     */
    public static boolean isSuccess(String result) {
        return SUCCESS.equals(result) || REACT_DELETE.equals(result);
    }

    public static boolean isReactDelete(String result) {
        return REACT_DELETE.equals(result);
    }

    /**
     * Matches "0" only; the other failure codes have their own tests.
     */
    public static boolean isFail(String result) {
        return FAIL.equals(result);
    }

    public static boolean isAlreadyReact(String result) {
        return ALREADY_REACT.equals(result);
    }

    public static boolean isParentDeleted(String result) {
        return PARENT_DELETED.equals(result);
    }

    public static boolean isFailLastRevision(String result) {
        return FAIL_LAST_REVISION.equals(result);
    }

    /**
     * A prefix test, because the block's end date follows the marker in the same string; null
     * gives false.
     */
    public static boolean isDevilUser(String result) {
        return result != null && result.startsWith(DEVIL_USER);
    }
}
