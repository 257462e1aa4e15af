package cn.gov.brinevo.gpcclient.module.result
