/*
 * Checks that the compiled R constants match the packaged resources in both directions. Each
 * public field of each nested class of R is looked up by its name, using the nested class's simple
 * name as the resource type. A field that resolves must hold the same id and map back to its own
 * name. A field that does not resolve must not hold an id that belongs to any other resource.
 */
package at.appscore.gboard_lite;

import static org.junit.Assert.*;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Every shipped resource that R names has R's id, and every R id that is shipped has R's name. */
	@Test
	public void shippedResourcesKeepTheIdsOfR() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int shipped = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id = res.getIdentifier(field.getName(), type.getSimpleName(), "at.appscore.gboard_lite");
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					assertEquals(field.getName(), res.getResourceEntryName(id));
					shipped++;
				} else {
					try {
						// fail is reached only if getResourceName finds a resource for the id. A
						// missing id throws NotFoundException first, and that is the expected
						// outcome.
						fail(field.getName() + "'s id holds " + res.getResourceName(field.getInt(null)));
					} catch (Resources.NotFoundException expected) {
					}
				}
			}
		}
		// More than 100 matches show that the lookups really reached the package's resources.
		assertTrue(shipped > 100);
	}
}
