// Stands in for android.support.v7.app.AppCompatActivity under its real name; the members are on e.
package android.support.v7.app;

public class AppCompatActivity extends e {
}
