/*
 * Stand-in for the e base plug-in's compile settings of an e project, read from the plain properties file
 * <project>/.dvt/.edt_project.properties:
 *   compile      = files to compile, in order (project-relative, separated by blanks or commas);
 *                  default: every *.e file of the project, by path
 *   top          = top files (default: the compile list, when it is given)
 *   test         = test files
 *   specman_path = SPECMAN_PATH (entries separated by ':'; relative entries are taken from the project folder)
 * The files parsed are compile + top + test, in that order, each once.
 */
package ro.evvono.edt.base.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import ro.evvono.dvt.model.IDVTProject;
import ro.evvono.dvt.model.reflection.ParserPath;
import ro.evvono.dvt.startup.core.DVTLogger;

public class CompilationUnitProperties {

    public static final String SETTINGS_FILE = ".dvt/.edt_project.properties";

    private final List<IFile> fCompileFiles;
    private final List<IFile> fTopFiles;
    private final List<IFile> fTestFiles;
    private final String fSpecmanPath;
    private final IPath fLocation;

    private CompilationUnitProperties(List<IFile> compileFiles, List<IFile> topFiles, List<IFile> testFiles,
            String specmanPath, IPath location) {
        fCompileFiles = compileFiles;
        fTopFiles = topFiles;
        fTestFiles = testFiles;
        fSpecmanPath = specmanPath;
        fLocation = location;
    }

    public static CompilationUnitProperties read(IProject project) {
        IPath location = project.getLocation();
        Properties properties = new Properties();
        if (location != null) {
            File settings = location.append(SETTINGS_FILE).toFile();
            if (settings.isFile()) {
                try (InputStream in = new FileInputStream(settings)) {
                    properties.load(in);
                } catch (IOException e) {
                    DVTLogger.INSTANCE.logError(e);
                }
            }
        }
        String compile = properties.getProperty("compile");
        List<IFile> compileFiles = compile != null ? files(project, compile) : allEFiles(project, location);
        List<IFile> topFiles = files(project, properties.getProperty("top", compile != null ? compile : ""));
        return new CompilationUnitProperties(compileFiles, topFiles, files(project, properties.getProperty("test", "")),
                properties.getProperty("specman_path", "").trim(), location);
    }

    private static List<IFile> files(IProject project, String list) {
        List<IFile> files = new ArrayList<IFile>();
        for (String name : list.trim().split("[\\s,]+")) {
            if (!name.isEmpty()) {
                files.add(project.getFile(new Path(name)));
            }
        }
        return files;
    }

    private static List<IFile> allEFiles(IProject project, IPath location) {
        Set<String> names = new TreeSet<String>();
        if (location != null) {
            collectEFiles(location.toFile(), "", names);
        }
        List<IFile> files = new ArrayList<IFile>();
        for (String name : names) {
            files.add(project.getFile(new Path(name)));
        }
        return files;
    }

    private static void collectEFiles(File folder, String prefix, Set<String> names) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collectEFiles(child, prefix + child.getName() + "/", names);
            } else if (child.getName().endsWith(".e")) {
                names.add(prefix + child.getName());
            }
        }
    }

    public boolean hasFilesToCompile() {
        return !fCompileFiles.isEmpty();
    }

    /** The files the build parses: compile, top and test files, each once. */
    public List<IFile> getFilesToParse() {
        Set<IFile> files = new LinkedHashSet<IFile>(fCompileFiles);
        files.addAll(fTopFiles);
        files.addAll(fTestFiles);
        return new ArrayList<IFile>(files);
    }

    public boolean isTestFile(IFile file) {
        return fTestFiles.contains(file);
    }

    /** SPECMAN_PATH as written in the settings. */
    public String getSpecmanPath() {
        return fSpecmanPath;
    }

    /** SPECMAN_PATH with its relative entries taken from the project folder. */
    public String getDvtSpecmanPath() {
        StringBuilder path = new StringBuilder();
        for (String entry : fSpecmanPath.split(IDVTProject.DEFAULT_PATH_SPLIT_SEPARATOR)) {
            if (entry.isEmpty()) {
                continue;
            }
            if (path.length() > 0) {
                path.append(IDVTProject.DEFAULT_PATH_SPLIT_SEPARATOR);
            }
            path.append(new Path(entry).isAbsolute() || fLocation == null ? entry : fLocation.append(entry).toOSString());
        }
        return path.toString();
    }

    public List<ParserPath> testFiles() {
        return parserPaths(fTestFiles);
    }

    public List<ParserPath> topFiles() {
        return parserPaths(fTopFiles);
    }

    private static List<ParserPath> parserPaths(List<IFile> files) {
        List<ParserPath> paths = new ArrayList<ParserPath>();
        for (IFile file : files) {
            if (file.getLocation() != null) {
                paths.add(new ParserPath(file.getLocation().toOSString()));
            }
        }
        return paths;
    }
}
