/*
 * Gson token carrying the generic type ArrayList<CommunicationTicketsData?>?.
 */
package com.eltato

import com.eltato.Model.CommunicationTicketsData
import com.google.gson.reflect.TypeToken

class TicketListTypeToken : TypeToken<ArrayList<CommunicationTicketsData?>?>()
