package unnamed;

// Interfaz pública que expone la función para obtener los extras de ViewModel
public interface ViewModelExtrasOwner {
    /**
     * The explicit public abstract changes nothing, because interface methods are implicitly
     * public and abstract.
     */
    public abstract ViewModelExtras getDefaultViewModelCreationExtras();
}
