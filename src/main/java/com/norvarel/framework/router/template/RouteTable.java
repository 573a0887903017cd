package com.norvarel.framework.router.template;

import java.util.Map;

/**
 * A module's route table: puts its route URIs and the classes they open into the router's map.
 */
public interface RouteTable {
    void handle(Map<String, Class<?>> map);
}
