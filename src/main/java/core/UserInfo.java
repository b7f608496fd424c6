/*
 * Three public string fields, all null until the caller fills them.
 */
package core;

/**
 * The recovery request sent when the lock password is forgotten.
 */
public class UserInfo {

    public String email;
    public String answer;
    public String language;
}
