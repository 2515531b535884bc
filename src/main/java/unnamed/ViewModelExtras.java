package unnamed;

/**
 * Extra values handed to a ViewModel factory when a ViewModel is created.
 */
public class ViewModelExtras {}
