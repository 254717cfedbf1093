/*
 * Holds the mod's id and display name, a logger named after that display name, and a requirements
 * protocol number.
 */
package fox.mods.access_denied;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
    public static final String MOD_ID = "access_denied";
    public static final String MOD_NAME = "Access Denied";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    public static final int REQUIREMENTS_PROTOCOL = 8;
}
