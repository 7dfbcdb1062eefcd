package ro.evvono.edt.linter.ruleset;

import ro.evvono.dvt.linter.ruleset.DVTRulesetKind;

/**
 * An enumeration that contains all the pre-defined {@link DVTRulesetKind}s.
 */
public enum RulesetKind implements DVTRulesetKind
{
	/** A ruleset kind used for OVM compliance. */
	OVM_COMPLIANCE("OVM Compliance", "ovm"),
	/** A ruleset kind for UVM compliance. */
	UVM_COMPLIANCE("UVM Compliance", "uvm");

	/** The name of this ruleset kind */
	private final String fName;

	/** The prefix which identifies the compliance of this kind */
	private final String fPrefix;

	/**
	 * Default constructor. 
	 * @param name
	 * 		The name of the {@link RulesetKind}.
	 * @param prefix
	 * 		The prefix which identifies the {@link RulesetKind}'s compliance.
	 */
	private RulesetKind(String name, String prefix)
	{
		this.fName = name;
		this.fPrefix = prefix;
	}

	/**
	 * @return
	 *		all the defined {@link RulesetKind}s.
	 */
	public static RulesetKind[] getAll()
	{
		// Order differs from declaration order and sets the order of the combo items.
		return new RulesetKind[]
		{ UVM_COMPLIANCE, OVM_COMPLIANCE };
	}

	/**
	 * @param mode
	 * 		the name of the mode.
	 * @return
	 * 		the {@link RulesetKind} which is prefered to be used for the given mode as specified in the parameter.
	 */
	public static RulesetKind getPreferedFor(String mode)
	{
		// Only "uvm", in any case, gives UVM. Null and anything else give OVM.
		if (mode != null && mode.equalsIgnoreCase("uvm"))
			return UVM_COMPLIANCE;

		return OVM_COMPLIANCE;
	}

	/**
	 * @return
	 * 		the prefered {@link RulesetKind} which is recommended to be used.
	 */
	public static RulesetKind getPrefered()
	{
		return getPreferedFor("ovm");
	}

	/**
	 * @return the prefix which identifies the {@link RulesetKind}'s compliance.
	 */
	public String getPrefix()
	{
		return this.fPrefix;
	}

	/**
	 * Returns the name of the {@link RulesetKind}.
	 */
	@Override
	public String toString()
	{
		// The display name is what launch configurations store and what from() matches. Renaming
		// one breaks existing configurations.
		return this.fName;
	}

	/**
	 * @param name
	 * 		the name of the {@link RulesetKind}.
	 * @return
	 * 		the {@link RulesetKind} described by the given name, or null if no {@link RulesetKind} is found.
	 */
	public static RulesetKind from(String name)
	{
		if (name == null)
			return null;

		for (RulesetKind kind : RulesetKind.getAll())
			if (kind.toString().equals(name.trim()))
				return kind;

		return null;
	}

	/* (non-Javadoc)
	 * @see ro.evvono.dvt.linter.ruleset.DVTRulesetKind#isPredefined()
	 */
	@Override
	public boolean isPredefined()
	{
		return true;
	}

	/**
	 * @param kind
	 * 		The kind that it's checked whether it's pre-defined or not.
	 * @return
	 * 		true if the given kind is pre-defined and false if it is not, i.e. is not included in the {@link RulesetKind} enumeration.
	 */
	public static boolean isPredefined(String kind)
	{
		// Null and unknown names give false.
		RulesetKind rulesetKind = RulesetKind.from(kind);

		if (rulesetKind != null)
			return true;

		return false;
	}
}
