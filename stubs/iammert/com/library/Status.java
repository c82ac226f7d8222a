// Stand-in for the StatusView library (iammert.com.library): the states a StatusView shows.
package iammert.com.library;

/**
 * Only two states here; the library also has LOADING and IDLE.
 */
public enum Status {
    COMPLETE, ERROR
}
