package network.xyo.coin.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /** Every binding class inflates its layout and finds each view it binds, with its type. */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The path resolves against the working directory, and list() returns null if the
        // directory is not there.
        File dir = new File("src/main/java/network/xyo/coin/databinding");
        String[] names = dir.list((d, n) -> n.endsWith("Binding.java"));
        assertNotNull(names);
        // A floor on the count, so a run that lists only part of the sources fails.
        assertTrue(names.length >= 181);
        // Layouts that read theme attributes need a theme to inflate.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), network.xyo.coin.R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        for (String name : names) {
            // This lookup is outside the try, so a source file with no compiled class fails the
            // test at once.
            Class<?> cls = Class.forName("network.xyo.coin.databinding." + name.replace(".java", ""));
            try {
                ViewBinding binding = (ViewBinding) cls.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                // The public non-static fields are the bound views; a null one means the layout
                // lacks that id.
                for (Field f : cls.getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && f.get(binding) == null) {
                        failures.add(cls.getSimpleName() + "." + f.getName() + " is null");
                    }
                }
                FrameLayout parent = new FrameLayout(inflater.getContext());
                // Inflating into a parent with attach set to true checks that the root is added to
                // that parent.
                ViewBinding attached = (ViewBinding) cls.getMethod("inflate", LayoutInflater.class,
                        android.view.ViewGroup.class, boolean.class).invoke(null, inflater, parent, true);
                View root = attached.getRoot();
                assertEquals(parent, root.getParent());
            } catch (java.lang.reflect.InvocationTargetException e) {
                // The cause is collected rather than thrown, so one run lists every broken
                // binding.
                failures.add(cls.getSimpleName() + ": " + e.getCause());
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /** Every layout in res/layout inflates, the list rows and screens without a binding class too. */
    @Test
    public void everyLayoutInflates() throws Exception {
        String[] files = new File("src/main/res/layout").list((d, n) -> n.endsWith(".xml"));
        assertNotNull(files);
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), network.xyo.coin.R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        for (String file : files) {
            // Strip ".xml" to get the R.layout field name.
            String name = file.substring(0, file.length() - 4);
            int id = network.xyo.coin.R.layout.class.getField(name).getInt(null);
            try {
                // With a parent but attachToRoot false, the root's layout params are built without
                // attaching it.
                assertNotNull(inflater.inflate(id, new FrameLayout(inflater.getContext()), false));
            } catch (RuntimeException e) {
                failures.add(name + ": " + e);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
