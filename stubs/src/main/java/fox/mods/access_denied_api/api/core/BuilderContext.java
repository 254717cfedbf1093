// Stand-in for the companion API's BuilderContext (the maker's separate mod): what the builder screens collect.
package fox.mods.access_denied_api.api.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A mutable holder that the builder steps fill. It returns the live requirements list itself,
 * which keeps insertion order.
 */
public class BuilderContext {
    private String dimension = "";
    private boolean disabled;
    private int portalAction;
    private final List<Requirement> requirements = new ArrayList<>();

    public String getDimension() { return dimension; }
    public void setDimension(String dimension) { this.dimension = dimension; }
    public boolean isDisabled() { return disabled; }
    public void setDisabled(boolean disabled) { this.disabled = disabled; }
    public int getPortalAction() { return portalAction; }
    public void setPortalAction(int portalAction) { this.portalAction = portalAction; }
    public List<Requirement> getRequirements() { return requirements; }
    public void addRequirement(Requirement requirement) { requirements.add(requirement); }
}
