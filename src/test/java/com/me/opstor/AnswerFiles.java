package com.me.opstor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Copies a device stand-in's answer files, so a test can change a device's state without touching the shipped ones. */
final class AnswerFiles {

    private AnswerFiles() {
    }

    /** Copies the tree under from into to, sub-folders included. */
    static void copy(Path from, Path to) throws Exception {
        List<Path> files;
        // The whole tree is listed and the stream closed before any copying starts.
        try (Stream<Path> walk = Files.walk(from)) {
            files = walk.collect(Collectors.toList());
        }
        for (Path f : files) {
            // Resolving the relative part as a string lets from and to lie on different file
            // systems.
            Path target = to.resolve(from.relativize(f).toString());
            // Files.walk gives a directory before its contents, so each parent exists before its
            // files are copied.
            if (Files.isDirectory(f)) {
                Files.createDirectories(target);
            } else {
                // Without REPLACE_EXISTING this fails on an existing file, so to must not already
                // hold these files.
                Files.copy(f, target);
            }
        }
    }
}
