// Stands in for the NIM UI kit's contact model.
package com.netease.nim.uikit.contact.core.model;

public interface IContact {
    interface Type {
        int Friend = 1;
        int Team = 2;
        int TeamMember = 3;
        int Msg = 4;
    }

    String getContactId();

    int getContactType();

    String getDisplayName();
}
