/*
 * Tests FileMerger.main end to end by redirecting System.out and System.err into in-memory
 * buffers, running it on files in a temporary folder, and checking the merged output file and the
 * printed messages.
 */
package filemerger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileMergerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();

    /**
     * Swaps the standard streams only while main runs and restores them in finally, so a throwing
     * run cannot leave later tests writing into these buffers.
     */
    private void run(String... args) {
        PrintStream oldOut = System.out;
        PrintStream oldErr = System.err;
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        try {
            FileMerger.main(args);
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
    }

    @Test
    public void mergesJsFilesInPathOrder() throws Exception {
        File dir = tmp.newFolder("js");
        String[] names = {"a.js", "b.js", "c.js", "d.js", "e.js", "sub/f.js"};
        new File(dir, "sub").mkdir();
        String sep = System.lineSeparator();
        String merged = "";
        String read = "";
        // Walks backwards so that prepending builds both expectations in forward path order: a.js
        // through e.js, then sub/f.js. Each merged entry ends with the platform separator, though
        // the files use \n or no newline at all.
        for (int i = names.length - 1; i >= 0; i--) {
            // sub/f.js has no newline at its end
            File file = new File(dir, names[i]);
            Files.writeString(file.toPath(), names[i] + (file.getName().equals("f.js") ? "" : "\n"));
            merged = names[i] + sep + merged;
            read = "Reading '" + file.getName() + "'" + sep + read;
        }
        // A non-.js file must be skipped, so it appears in neither expectation.
        Files.writeString(new File(dir, "notes.txt").toPath(), "not js\n");
        File output = new File(tmp.getRoot(), "out.txt");

        run(dir.getPath(), output.getPath());

        assertEquals(merged, Files.readString(output.toPath()));
        assertEquals(read, out.toString());
    }

    @Test
    public void reportsErrors() throws Exception {
        // With one argument, only the usage message is printed, and it goes to stderr.
        run(tmp.getRoot().getPath());
        assertTrue(err.toString().contains("EXPECTED: <js-project-folder> <output-file>"));
        assertEquals("", out.toString());

        File folder = tmp.newFolder("out");
        run(tmp.getRoot().getPath(), folder.getPath());
        // err is not cleared between runs, which is why this checks contains rather than equality.
        assertTrue(err.toString().contains("CANT OPEN FILE '" + folder.getPath() + "'!"));

        File output = new File(tmp.getRoot(), "empty.js");
        run(new File(tmp.getRoot(), "missing").getPath(), output.getPath());
        // A missing input folder still creates the output file, but leaves it empty.
        assertEquals("", Files.readString(output.toPath()));
    }
}
