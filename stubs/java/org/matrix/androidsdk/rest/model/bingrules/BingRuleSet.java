/*
 * Stand-in for the Matrix Android SDK's BingRuleSet (not served): the user's push rules.
 */
package org.matrix.androidsdk.rest.model.bingrules;

import java.util.ArrayList;
import java.util.List;

public class BingRuleSet {
    public final List<BingRule> rules = new ArrayList<>();

    /** The server default rule with this id, or null. */
    public BingRule findDefaultRule(String ruleId) {
        for (BingRule rule : rules) {
            if (rule.ruleId.equals(ruleId)) {
                return rule;
            }
        }
        return null;
    }
}
