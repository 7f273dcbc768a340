/*
 * Holds one doctor's name, hospital, speciality and contact as public fields for Gson.
 */
package com.welvirix.hp.suwa_hamuwa.service;

/**
 * One doctor from the server's JSON list, filled by Gson.
 */
public class ServiceResponse {
    public String name;
    public String hospital;
    public String speciality;
    public String contact;
}
