/*
 * Declares one method that passes a string payload to an implementing fragment.
 */
package se.garsatix.nlt;

public interface UpdateableFragment
{
    public void updateFragment(String payload);
}
