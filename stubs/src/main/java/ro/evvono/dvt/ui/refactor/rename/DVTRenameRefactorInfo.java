// Stand-in for the DVT platform's rename-refactoring request (the test helpers pass it on; no member is called).
package ro.evvono.dvt.ui.refactor.rename;

public class DVTRenameRefactorInfo {
}
