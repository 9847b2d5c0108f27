/*
 * Holds nine String values with no validation, defaults or conversion, each null until assigned.
 * dataCategory and relateId differ from the rest: they have getters but no setters, so nothing in
 * this class writes them.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * String settings kept together; the seven SDK settings have setters that return this so a full
 * set is built in one chain. Being Serializable, every field, accessKeySecret and securityToken
 * included, is part of its serialized form.
 */
public class SdkParamsInfo implements Serializable
{

    /**
     * Stored and returned by reference with no trimming or null check; the same holds for every
     * field below.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String bucket;
    private String domain;
    private String domainFile;
    private String endpoint;

    private String securityToken;
    private String dataCategory; // 上传数据的类别
    private String relateId; // 上传数据所属对象的 id

    public String getAccessKeyId()
    {
        return accessKeyId;
    }

    public String getAccessKeySecret()
    {
        return accessKeySecret;
    }

    public String getBucket()
    {
        return bucket;
    }

    public String getDomain()
    {
        return domain;
    }

    public String getDomainFile()
    {
        return domainFile;
    }

    public String getEndpoint()
    {
        return endpoint;
    }

    public String getSecurityToken()
    {
        return securityToken;
    }

    /**
     * Each chaining setter overwrites its field unconditionally, so passing null in a chain clears
     * a value set earlier; for example setBucket(b).setBucket(null) leaves bucket null.
     */
    public SdkParamsInfo setAccessKeyId(String accessKeyId)
    {
        this.accessKeyId = accessKeyId;
        return this;
    }

    public SdkParamsInfo setAccessKeySecret(String accessKeySecret)
    {
        this.accessKeySecret = accessKeySecret;
        return this;
    }

    public SdkParamsInfo setBucket(String bucket)
    {
        this.bucket = bucket;
        return this;
    }

    public SdkParamsInfo setDomain(String domain)
    {
        this.domain = domain;
        return this;
    }

    public SdkParamsInfo setDomainFile(String domainFile)
    {
        this.domainFile = domainFile;
        return this;
    }

    public SdkParamsInfo setEndpoint(String endpoint)
    {
        this.endpoint = endpoint;
        return this;
    }

    public SdkParamsInfo setSecurityToken(String securityToken)
    {
        this.securityToken = securityToken;
        return this;
    }

    /**
     * Returns null unless dataCategory was written by means outside this class, since no setter
     * for it exists here.
     */
    public String getDataCategory()
    {
        return dataCategory;
    }

    /**
     * Same as getDataCategory: relateId has no setter in this class.
     */
    public String getRelateId()
    {
        return relateId;
    }
}
