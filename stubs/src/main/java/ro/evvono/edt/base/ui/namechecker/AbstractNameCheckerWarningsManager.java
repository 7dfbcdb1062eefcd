/*
 * Stand-in for the e base plug-in's name-convention checker. DVT's name checking (rules, warnings view) is part of
 * the host and is not rebuilt here: the language plug-in only hands its manager to the base framework.
 */
package ro.evvono.edt.base.ui.namechecker;

public abstract class AbstractNameCheckerWarningsManager {
}
