package fragments;

/** A native module's page; its "url" argument is the page to go back to. */
public class ModuleFragment extends WebFragment {
}
