/*
 * States of the main user's sign-in, kept in MainUserCtrl.loginState and changed only by its login
 * calls.
 */
package com.bluemoon.activity.login;

/**
 * Where the main user's sign-in stands.
 */
public enum LoginState {
    /** signing in now */
    LOGING,
    /** the server could not be reached; a retry may work */
    FAILED,
    LOGINED,
    /** the server refused the saved sign-in */
    INVALID,
    LOGOUT
}
