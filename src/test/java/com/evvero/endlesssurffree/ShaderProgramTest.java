/*
 * Builds each shader program against GLRecorder's shadows, which record every uniform and
 * attribute name a program looks up and every shader source it compiles. The test then checks that
 * the names were looked up in the expected order and that each one appears declared in that
 * program's sources.
 */
package com.evvero.endlesssurffree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evvero.endlesssurffree.programs.ColorShaderProgram;
import com.evvero.endlesssurffree.programs.TextureShaderProgram;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GLRecorder.GLES20Shadow.class, GLRecorder.GLUtilsShadow.class})
public class ShaderProgramTest {
	private final Application app = RuntimeEnvironment.getApplication();

	// Compares the names looked up since the last clear, then clears both records so the next
	// program is checked only against its own sources. A name matches only as " name;", the way a
	// declaration ends.
	private void assertDeclared(List<String> names) {
		assertEquals(names, GLRecorder.lookedUpNames);
		for (String name : names)
			assertTrue(name, GLRecorder.shaderSources.toString().contains(" " + name + ";"));
		GLRecorder.lookedUpNames.clear();
		GLRecorder.shaderSources.setLength(0);
	}

	@Test
	public void eachProgramBuildsFromShadersThatDeclareEveryNameItLooksUp() {
		// The recorder's lists are static and keep whatever earlier tests left in them, so they
		// are emptied first.
		GLRecorder.lookedUpNames.clear();
		GLRecorder.shaderSources.setLength(0);

		new ColorShaderProgram(app);
		assertDeclared(Arrays.asList("u_Matrix", "u_Color", "a_Position"));
		new TextureShaderProgram(app);
		assertDeclared(Arrays.asList("u_Matrix", "u_TextureUnit", "a_Position", "a_TextureCoordinates"));
	}
}
