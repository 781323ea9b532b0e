/*
 * Names the two ways a timeline board can filter its posts.
 */
package io.bluemoon.values;

/**
 * Which posts a timeline board shows: all of them or the star's SNS posts.
 */
public enum POST_FILTER {
    All, StarSNS
}
