package unnamed;

// Exposes the extras used when a ViewModel is created
public interface ViewModelExtrasOwner {
    public abstract ViewModelExtras getDefaultViewModelCreationExtras();
}
