// Stand-in for androidx.appcompat.app.AppCompatActivity (androidx is not served here): a plain Activity.
package androidx.appcompat.app;

public class AppCompatActivity extends android.app.Activity
{
}
