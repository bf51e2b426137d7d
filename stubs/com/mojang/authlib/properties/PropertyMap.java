// Stand-in for authlib's PropertyMap: a profile's properties by name, none where a name has none.
package com.mojang.authlib.properties;

import java.util.HashMap;
import java.util.List;

public class PropertyMap extends HashMap<String, List<Property>> {
    @Override
    public List<Property> get(Object name) { return getOrDefault(name, List.of()); }
}
