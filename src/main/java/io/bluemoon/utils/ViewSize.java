package io.bluemoon.utils;

/**
 * Holds nothing; CommentShowHelper still creates one.
 */
public class ViewSize {
}
