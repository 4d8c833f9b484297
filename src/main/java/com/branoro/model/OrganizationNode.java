package com.branoro.model;

/** A node of the organization tree: a department or a user placed in one. */
public interface OrganizationNode {
    enum NodeType { USER, DEPART }

    NodeType getType();

    String getId();

    String getName();

    /** Key of the node in the org directory: uid for a user, department id for a department. */
    String getOrgId();

    String getDeptIdPath();

    String getUniqueKey();

    long getTimestamp();

    default String getPosition() { return null; }

    default String getPositionname() { return null; }

    void setParent(OrganizationNode parent);
}
