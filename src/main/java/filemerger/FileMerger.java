/*
 * Concatenates every .js file found recursively under a folder into one output file, line by line.
 * The collector walks subfolders and returns a flat list, which main sorts before copying each
 * file in turn through one shared writer.
 */
package filemerger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class FileMerger {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Extra arguments beyond the first two are ignored.
        if (args.length < 2) {
            System.err.println("NO ARGUMENTS!\nEXPECTED: <js-project-folder> <output-file>");
            return;
        }
        File jsFolder = new File(args[0]);
        ArrayList<File> list = getAllSpecificFilesList(jsFolder, "js");
        // Files are merged in sorted path order, the same on every system.
        list.sort(null);
        try (PrintWriter writer = new PrintWriter(args[1])) {
            for (File fp : list) {
                try (BufferedReader reader = new BufferedReader(new FileReader(fp))) {
                    System.out.println("Reading '" + fp.getName() + "'");
                    String linia;
                    while ((linia = reader.readLine()) != null) {
                        // readLine drops line terminators and println adds the platform separator,
                        // so each file ends with a newline even if its last line lacked one.
                        writer.println(linia);
                    }
                } catch (IOException ioe) {
                    System.err.println("File not found!");
                    // Returning inside the writer's try still closes it, keeping the files copied
                    // so far.
                    return;
                }
            }
        } catch (FileNotFoundException ex) {
            System.err.println("CANT OPEN FILE '" + args[1] + "'!");
        }
    }

    private static ArrayList<File> getAllSpecificFilesList(File folder, String extension) {
        ArrayList<File> list = new ArrayList<>();
        File[] files = folder.listFiles();
        // listFiles() yields null when the folder is missing or unreadable
        if (files == null) {
            return list;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                list.addAll(getAllSpecificFilesList(f, extension));
            } else if (f.getPath().endsWith("." + extension)) {
                list.add(f);
            }
        }
        return list;
    }

}
