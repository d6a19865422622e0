// Stand-in for the p7zip JNI binding, which is not served: it hands the same 7z command line to
// Debian's 7z (package p7zip-full) and returns its exit code.
package com.hzy.libp7zip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class P7ZipApi {

    public static int executeCommand(String command) {
        // The words of the line; a word in single quotes may hold spaces
        List<String> args = new ArrayList<>();
        Matcher word = Pattern.compile("'([^']*)'|(\\S+)").matcher(command);
        while (word.find()) {
            args.add(word.group(1) != null ? word.group(1) : word.group(2));
        }
        try {
            Process process = new ProcessBuilder(args)
                    .redirectOutput(new File("/dev/null"))
                    .redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start();
            process.getOutputStream().close();
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            // A failure to start 7z, or an interrupted wait, returns -1 rather than an exit code
            // from 7z.
            return -1;
        }
    }
}
