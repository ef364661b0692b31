/*
 * Stand-in for the Matrix Android SDK's BingRule (not served): one of the user's push rules.
 */
package org.matrix.androidsdk.rest.model.bingrules;

public class BingRule {
    /** The master rule: while it is on, no notification is sent. */
    public static final String RULE_ID_DISABLE_ALL = ".m.rule.master";

    public String ruleId;
    private boolean enabled;

    public BingRule(String ruleId, boolean enabled) {
        this.ruleId = ruleId;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
