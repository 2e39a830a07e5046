// Stands in for android.support.v4.app.Fragment under its real name; the members are on h.
package android.support.v4.app;

public class Fragment extends h {
}
