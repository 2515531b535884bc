package unnamed;

/** A condition asked for again at each check. */
public interface ConditionCheck {
    boolean invoke();
}
