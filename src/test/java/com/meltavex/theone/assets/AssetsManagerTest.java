/*
 * Drives AssetsManager's verification directly. setUp launches the welcome screen to init the
 * manager and writes two local files of 18 and 31 bytes, the sizes the packaged XML expects. Each
 * check writes a local AssetsVerify.xml, loads the packaged and then the local XML, and runs
 * verifyAssets. The tests vary the local version, file count, sizes and names to find when the
 * check passes.
 */
package com.meltavex.theone.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.meltavex.theone.AppRun;

/** The rules by which VerifyTask's check passes or sends the local copy to be refreshed. */
@RunWith(RobolectricTestRunner.class)
public class AssetsManagerTest {
	private final File local = AppRun.localAssets();
	/**
	 * Stays -1 until verifyAssets reports a total, so a check that never reports one can be told
	 * apart.
	 */
	private int reportedTotal = -1;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		AssetsManager.init(AppRun.launch().get());
		write("config.txt", 18);
		write("data/level1.txt", 31);
	}

	@Test
	public void versionRules() throws Exception {
		assertTrue("equal: checked against the packaged XML", check("1.0.0", 2));
		assertEquals(2, reportedTotal);
		assertFalse("app newer", check("0.9.9", 2));
		assertFalse("other number of parts", check("1.0", 2));
		assertFalse("unset", check("", 2));
		write("data/level2.txt", 5);
		// With equal versions the packaged list of two files is the reference, so a third local
		// file fails the check. At 1.0.10 (last part 10 > 0) the local XML, which lists all three
		// files, is used instead.
		assertFalse("equal, but the packaged XML lists two files", check("1.0.0", 3));
		assertTrue("local newer: checked against itself", check("1.0.10", 3));
	}

	@Test
	public void fileRules() throws Exception {
		write("data/level1.txt", 30);
		assertFalse("size differs", check("1.0.0", 2));
		write("data/level1.txt", 31);
		write(".hidden", 1);
		assertTrue("hidden files are passed over", check("1.0.0", 2));
		// After the rename level1.txt is gone, so the XML lists only config.txt, while the data
		// folder holds level9.txt, a name that neither XML lists.
		new File(local, "data/level1.txt").renameTo(new File(local, "data/level9.txt"));
		assertFalse("unknown name", check("1.0.0", 2));
	}

	/** Writes a local XML of that version listing the files there now, and runs the check. */
	private boolean check(String version, int count) throws Exception {
		// count goes into file_size exactly as given, whatever number of file entries follow, so a
		// test can make the two disagree.
		StringBuilder xml = new StringBuilder("<assets version=\"" + version + "\" file_size=\"" + count + "\">");
		for (String name : new String[] { "config.txt", "data/level1.txt", "data/level2.txt" }) {
			File file = new File(local, name);
			if (file.exists()) {
				xml.append("<file name=\"" + name + "\" size=\"" + file.length() + "\"/>");
			}
		}
		Files.write(new File(local, "AssetsVerify.xml").toPath(), (xml + "</assets>").getBytes());
		AssetsManager.loadAssetVerify();
		AssetsManager.loadLocalVerify();
		return AssetsManager.verifyAssets(new ProgressListener() {
			public void reportTotal(int total) {
				reportedTotal = total;
			}

			public void reportProgress(int count) {
			}
		});
	}

	private void write(String name, int size) throws Exception {
		File file = new File(local, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "x".repeat(size).getBytes());
	}
}
