/*
 * Stand-in for the support library's Fragment, which no registry serves in a usable version: it is
 * the framework's android.app.Fragment, so a plain Activity hosts it.
 */
package android.support.v4.app;

/**
 * Unlike the support library's own Fragment class, this one is the framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
